/*
 * Holds the server's summary of a person's page, read only through getters. It gives the person's
 * id, name and photo, and counts of comments written, received and about the person. It also
 * counts the people followed and following, and carries a relation type, the viewer's own id and a
 * self flag. The self flag is read through self() rather than a get-prefixed getter.
 */
package com.tormevex.etool.quanzi;

/**
 * The head of a person's page as the server sums it up. type: 0 the viewer follows the person, 1 not,
 * 2 the viewer's own page.
 */
public class IndexSummary {

    private Long userId;
    private String userName;
    private String userPhotoUrl;
    private int myCommentCount;
    private int toMyCommentCount;
    private int friendCount;
    private int toFriendCount;
    private int personCommentCount;
    private int type;
    private long selfUserId;
    private boolean self;

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public int getMyCommentCount() {
        return myCommentCount;
    }

    public int getToMyCommentCount() {
        return toMyCommentCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public int getToFriendCount() {
        return toFriendCount;
    }

    public int getPersonCommentCount() {
        return personCommentCount;
    }

    public int getType() {
        return type;
    }

    public long getSelfUserId() {
        return selfUserId;
    }

    public boolean self() {
        return self;
    }
}
