package com.syretec.didon.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.syretec.didon.model.UserInfoModel;

/** The type of the profile answer the profile screen reads from the cache. */
class UserInfoTypeToken2 extends TypeToken<UserInfoModel> {

	UserInfoTypeToken2(ProfileActivity activity) {
	}
}
