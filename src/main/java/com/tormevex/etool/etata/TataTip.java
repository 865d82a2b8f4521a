package com.tormevex.etool.etata;

/**
 * A server-set label for a discovery entry (by itemCode); clickType 1 makes it open its target.
 */
public class TataTip {

    private String itemCode;
    private String title;
    /**
     * This is an int, so a tip whose JSON lacks it reads as 0, not 1.
     */
    private int clickType;
    private String targetId;
    private String type;

    public String getItemCode() {
        return itemCode;
    }

    public String getTitle() {
        return title;
    }

    public int getClickType() {
        return clickType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getType() {
        return type;
    }
}
