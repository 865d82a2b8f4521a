/*
 * Inflates a social screen whose listen button opens the new listen category screen. The two flags
 * are never read, and resume and pause only call through to the superclass.
 */
package com.tormevex.etool.etata;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.etool.R;
import com.tormevex.etool.listen.ListenForwardHelper;

public class TataSoicalFragment extends Fragment{
    private boolean parentCallBack = true;

    private boolean isFirst = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.tata_social, container, false);

        View listenBtn = view.findViewById(R.id.listenBtn);
        // getActivity() is read at click time, so the helper receives the current host activity.
        listenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenForwardHelper.toNewListenCategoryActivity(getActivity());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
