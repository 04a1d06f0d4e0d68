package com.chat.wws.groupwater_chat.helper;

import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of the group, as call users; filled when the group is loaded.
 */
public class DataHolder {
    private static final List<QBUser> members = new ArrayList<>();

    /**
     * Returns the live list, so callers clear and fill it in place.
     */
    public static List<QBUser> getmembers() {
        return members;
    }
}
