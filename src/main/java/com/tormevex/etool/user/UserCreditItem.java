/*
 * Holds one credit record of a user, with coin amounts, a time and an operation type, and maps
 * that type to a display label. Every field is marked @Expose, so a Gson instance that excludes
 * unexposed fields still reads and writes all seven.
 */
package com.tormevex.etool.user;

import com.google.gson.annotations.Expose;

public class UserCreditItem {

    @Expose
    private Long id;

    @Expose
    private Integer userId;

    /**
     * A nullable Long; the adapter formats it as the row's time.
     */
    @Expose
    private Long updateTime;

    @Expose
    private String operateType;

    /**
     * Gold and silver coins are boxed, so either may be null; the adapter shows a coin count only
     * when it is non-null and above zero.
     */
    @Expose
    private Integer goldcoins;

    @Expose
    private Integer silvercoins;

    @Expose
    private String remark;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Compares the type case-insensitively against known keys and falls back to the "other
     * incentive" label. A null operateType also falls through to that label, since
     * equalsIgnoreCase(null) is false. Example: "SHARE" gives the share label, while baike, radio,
     * book, audio and read all give the same comment label.
     */
    public String getOperateTypeStr() {
        String operType = "其他激励";
        if ("share".equalsIgnoreCase(operateType)) {
            operType = "分享激励";
        } else if ("baike".equalsIgnoreCase(operateType)) {
            operType = "评论激励";
        } else if ("followread".equalsIgnoreCase(operateType)) {
            operType = "跟读激励";
        } else if ("feed".equalsIgnoreCase(operateType)) {
            operType = "建议激励";
        } else if ("person".equalsIgnoreCase(operateType)) {
            operType = "留言激励";
        } else if ("radio".equalsIgnoreCase(operateType)) {
            operType = "评论激励";
        } else if ("book".equalsIgnoreCase(operateType)) {
            operType = "评论激励";
        } else if ("audio".equalsIgnoreCase(operateType)) {
            operType = "评论激励";
        } else if ("read".equalsIgnoreCase(operateType)) {
            operType = "评论激励";
        }
        return operType;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public Integer getGoldcoins() {
        return goldcoins;
    }

    public void setGoldcoins(Integer goldcoins) {
        this.goldcoins = goldcoins;
    }

    public Integer getSilvercoins() {
        return silvercoins;
    }

    public void setSilvercoins(Integer silvercoins) {
        this.silvercoins = silvercoins;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
