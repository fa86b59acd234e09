/*
 * Captures List<WorkImagesModel> as a Gson type, read through getType(), for parsing work photo
 * JSON.
 */
package com.syretec.didon.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.syretec.didon.model.WorkImagesModel;

import java.util.List;

class PhotoListTypeToken extends TypeToken<List<WorkImagesModel>> {
    PhotoListTypeToken(WorkPhotoActivity activity) {
    }
}
