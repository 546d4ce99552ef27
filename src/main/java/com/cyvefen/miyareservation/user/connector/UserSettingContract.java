/*
 * Profile edits: upload one head image file, upload name, sex, remarks and label, upload several
 * image files, or delete one image. delImg receives the caller's current ImgsBean list with the
 * image id and position. Both uploadImgSuccess and delImgSuccess return an ImgsBean list, and
 * uploadImgError reports a message.
 */
package com.cyvefen.miyareservation.user.connector;

import com.cyvefen.miyareservation.user.model.ImgsBean;

import java.io.File;
import java.util.List;

public interface UserSettingContract {
    interface Presenter {
        void upLoadUserHead(File file);
        void upLoaduserNameSex(String name, String sex, String remarks, String label);
        void upLoaduserImgs(List<File> files);
        void delImg(List<ImgsBean> beanList, String imgId, int position);
    }

    interface View {
        void upLoadImageSuccess();
        void upLoadImageFailure(String error);
        void upLoadNameSexSuccess();
        void upLoadNameSexFailure(String error);
        void uploadImgSuccess(List<ImgsBean> imgsBeanList);
        void delImgSuccess(List<ImgsBean> imgsBeanList);
        void uploadImgError(String error);
    }
}
