package com.ralvavel.usercenter.utils;

import android.content.Context;

public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        // 0 when no resource of that type and name exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
