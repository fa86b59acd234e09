/*
 * Keeps the record flags as one int bit set and reports each flag change to an optional
 * controller. A flag that is already set, or already clear, causes no update. Without a
 * controller, only the bits change.
 */
package com.duanqu.qupai.sdk.qupailiverecord.live;

class DQLiveFlagManager {

    int mRecordFlg = 0;
    private DQLiveFlagController mFlagController;

    public int getRecordFlg() {
        return mRecordFlg;
    }

    void addFlag(int flag) {
        if ((mRecordFlg & flag) == 0) {
            mRecordFlg = mRecordFlg | flag;
            if (mFlagController != null) {
                mFlagController.onFlagUpdate(mRecordFlg, flag);
            }
        }
    }

    void removeFlag(int flag) {
        if ((mRecordFlg & flag) != 0) {
            // Because the check above found the bit set, XOR clears a single-bit flag; for
            // example, 6 ^ 2 = 4.
            mRecordFlg = mRecordFlg ^ flag;
            if (mFlagController != null) {
                mFlagController.onFlagUpdate(mRecordFlg, flag);
            }
        }
    }

    void removeAllFlag() {
        mRecordFlg = 0;
        if (mFlagController != null) {
            mFlagController.doAllFlag(false);
        }
    }

    void triggerAllFlag() {
        if (mFlagController != null) {
            mFlagController.doAllFlag(true);
        }
    }

    public void setFlagController(DQLiveFlagController flagController) {
        mFlagController = flagController;
    }

    boolean isContainFlag(int flag) {
        return (flag & mRecordFlg) != 0;
    }

}
