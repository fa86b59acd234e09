package com.syretec.didon.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.syretec.didon.model.Skill;

import java.util.List;

/** The type of a helper's skill list (ServantModel.skill as JSON). */
class SkillListTokenAlt extends TypeToken<List<Skill>> {
	SkillListTokenAlt(CommentListActivity activity) {
	}
}
