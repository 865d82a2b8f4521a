package com.tormevex.etool.etata;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tormevex.etool.AppTestBase;
import com.tormevex.etool.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DiscoveryFragmentsTest extends AppTestBase {

    private FragmentActivity host;

    private View show(Fragment fragment) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment.getView();
    }

    private String click(View view, int id) {
        view.findViewById(id).performClick();
        return shadowOf(host).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void socialListenButtonOpensTheListenCategories() {
        assertEquals("NewTataActicleMenuActivity", click(show(new TataSoicalFragment()), R.id.listenBtn));
    }
}
