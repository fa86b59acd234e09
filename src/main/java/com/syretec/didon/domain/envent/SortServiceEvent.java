/*
 * Carries one string, sex, set at construction and read through getSex.
 */
package com.syretec.didon.domain.envent;

public class SortServiceEvent {
    private String sex;

    public SortServiceEvent(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }
}
