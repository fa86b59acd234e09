/*
 * A TypeToken subclass naming UserInfoModel; its constructor ignores the activity it is given.
 */
package com.syretec.didon.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.syretec.didon.model.UserInfoModel;

class UserInfoTypeToken extends TypeToken<UserInfoModel> {
	UserInfoTypeToken(MainActivity activity) {
	}
}
