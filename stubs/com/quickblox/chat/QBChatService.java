// Stand-in for the QuickBlox SDK's chat service (not served by the registries here): a sign-in that
// keeps the user, and the signed-in user.
package com.quickblox.chat;

import com.quickblox.users.model.QBUser;

public class QBChatService {
    private static final QBChatService instance = new QBChatService();
    private QBUser user;

    public static QBChatService getInstance() {
        return instance;
    }

    /**
     * Signs in at once with no server or callback, unlike the SDK's login, which connects
     * asynchronously.
     */
    public void login(QBUser user) {
        this.user = user;
    }

    public QBUser getUser() {
        return user;
    }
}
