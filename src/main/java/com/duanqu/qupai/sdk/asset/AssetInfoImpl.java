package com.duanqu.qupai.sdk.asset;

import com.duanqu.qupai.asset.AssetBundle;
import com.duanqu.qupai.asset.AssetInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

final class AssetInfoImpl extends AssetInfo {

    @JsonProperty
    public int id;

    @JsonProperty
    public String name;

    @Override
    public long getUID() {
        // The type goes in the high 32 bits and the id in the low 32 bits, so type 6 with id 3
        // gives 25,769,803,779. A negative id sign-extends and fills the high bits.
        return ((long)getType()) << (8 * 4) | getID();
    }

    @Override
    public long getID() {
        return id;
    }

    @Override
    public String getTitle() {
        return name;
    }


    private String _URL;
    @JsonProperty
    public void setResourceUrl(String filename) {
        // The URI built here is returned by getContentURIString, not by getResourceUrl, which
        // always returns null.
        _URL = "assets://Qupai/" + filename;
    }
    @Override
    public String getResourceUrl() {
        return null;
    }

    @Override
    public String getContentURIString() {
        return _URL;
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public AssetBundle getContent() {
        return null;
    }

    @Override
    public int getResourceStatus() {
        return 0;
    }

    @Override
    public String getBannerURIString() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isNeedSpecialFont() {
        return false;
    }

    @Override
    public int getGroupID() {
        return 0;
    }

    @Override
    public String getIconURIString() { return  null; }
}
