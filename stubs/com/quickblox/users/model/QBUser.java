// Stand-in for the QuickBlox SDK's user (not served by the registries here): id and full name only.
package com.quickblox.users.model;

public class QBUser {
    private final Integer id;
    private final String fullName;

    public QBUser(Integer id, String fullName) {
        this.id = id;
        this.fullName = fullName;
    }

    public Integer getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }
}
