/*
 * Groups a File with a tip string and an UploadHandler; the constructor sets all three and setters
 * can replace each one. Unlike the other domain classes here, it does not extend Bean.
 */
package com.syretec.didon.domain;

import com.syretec.didon.domain.handler.UploadHandler;

import java.io.File;

public class UploadEntity {
    private String tip;
    private File file;
    private UploadHandler handler;

    public UploadEntity(String tip, File file, UploadHandler handler) {
        this.tip = tip;
        this.file = file;
        this.handler = handler;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public UploadHandler getHandler() {
        return handler;
    }

    public void setHandler(UploadHandler handler) {
        this.handler = handler;
    }
}
