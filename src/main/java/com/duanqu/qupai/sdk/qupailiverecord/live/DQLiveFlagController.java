/*
 * Maps flag bits to actions. When a flag changes, it runs that flag's action, passing whether the
 * bit is now set in the whole record word; doAllFlag runs every registered action with one value.
 */
package com.duanqu.qupai.sdk.qupailiverecord.live;

import android.util.SparseArray;

class DQLiveFlagController {
    SparseArray<DQLiveFlagAction> mActionMap = new SparseArray<DQLiveFlagAction>();

    void onFlagUpdate(int recordFlg, int flag) {
        DQLiveFlagAction action = mActionMap.get(flag);
        if (action != null) {
            // For flag 4 and record word 6, the bit is set, so the action gets true.
            action.doAction((recordFlg & flag) != 0);
        }
    }

    void doAllFlag(boolean isDo) {
        int size = mActionMap.size();
        for (int i = 0; i < size; i++) {
            mActionMap.get(mActionMap.keyAt(i)).doAction(isDo);
        }
    }

    void clear() {
        mActionMap.clear();
    }

    void put(int flag, DQLiveFlagAction action) {
        mActionMap.put(flag, action);
    }

    void remove(int flag) {
        mActionMap.remove(flag);
    }

    DQLiveFlagAction findAction(int key) {
        return mActionMap.get(key);
    }
}
