/*
 * Subclass of DBHelper that adds nothing and opens the same watachat.db file.
 */
package com.chat.wws.groupwater_chat.db;

import android.content.Context;

public class groupchat extends DBHelper {

        public groupchat(Context context)
        {
            super(context);
        }
}
