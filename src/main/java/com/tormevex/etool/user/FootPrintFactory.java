/*
 * Builds FootPrint records stamped with the current time in milliseconds, and marks each kind with
 * its own type code: listen 0, saved listen 1, downloaded listen 2, word lookup 3, saved word 4,
 * radio 5. The four media factories set an object id and an image URL. The two word factories set
 * only the type, time, title and description, and leave the object id and image URL unset.
 */
package com.tormevex.etool.user;

public class FootPrintFactory {

    /**
     * Radio is the only media factory outside the 0 to 2 range, using code 5.
     */
    public static FootPrint createRadioFootPrint(Long objId, String title, String desc, String imgurl) {
        FootPrint fp = new FootPrint();
        fp.setType(5);
        fp.setObjId(objId);
        fp.setImgUrl(imgurl);
        fp.setTime(System.currentTimeMillis());
        fp.setTitle(title);
        fp.setDesc(desc);
        return fp;
    }

    public static FootPrint createListenFootPrint(Long objId, String title, String desc, String imgurl) {
        FootPrint fp = new FootPrint();
        fp.setType(0);
        fp.setObjId(objId);
        fp.setImgUrl(imgurl);
        fp.setTime(System.currentTimeMillis());
        fp.setTitle(title);
        fp.setDesc(desc);
        return fp;
    }

    public static FootPrint createSaveListenFootPrint(Long objId, String title, String desc, String imgurl) {
        FootPrint fp = new FootPrint();
        fp.setType(1);
        fp.setObjId(objId);
        fp.setImgUrl(imgurl);
        fp.setTime(System.currentTimeMillis());
        fp.setTitle(title);
        fp.setDesc(desc);
        return fp;
    }

    public static FootPrint createDownloadListenFootPrint(Long objId, String title, String desc, String imgurl) {
        FootPrint fp = new FootPrint();
        fp.setType(2);
        fp.setObjId(objId);
        fp.setImgUrl(imgurl);
        fp.setTime(System.currentTimeMillis());
        fp.setTitle(title);
        fp.setDesc(desc);
        return fp;
    }

    /**
     * Saving a word uses code 4 while looking one up uses 3, the reverse of their order in this
     * class.
     */
    public static FootPrint createSaveWordFootPrint(String word, String desc) {
        FootPrint fp = new FootPrint();
        fp.setType(4);
        fp.setTime(System.currentTimeMillis());
        fp.setTitle(word);
        fp.setDesc(desc);
        return fp;
    }

    public static FootPrint createLookupWordFootPrint(String word, String desc) {
        FootPrint fp = new FootPrint();
        fp.setType(3);
        fp.setTime(System.currentTimeMillis());
        fp.setTitle(word);
        fp.setDesc(desc);
        return fp;
    }
}
