/*
 * Holds one boolean, set at construction and read back through isEdit.
 */
package com.syretec.didon.domain.envent;

public class EditAddressEvent {
    private boolean isEdit;

    public EditAddressEvent(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isEdit() {
        return isEdit;
    }
}
