/*
 * Holds a user's mobile number and picture URL together with a list of access entries. Each entry
 * names a device and carries an on/off enable status and an id.
 */
package link.here.btprotocol.http.api.bean;

import java.util.List;

public class UserAccessControlBean {

    private String mobile;
    private String pictureUrl;
    private List<UserAccessBean> list;

    /**
     * Returns the stored list as is. It is null until set, and changes made through it alter this
     * bean.
     */
    public List<UserAccessBean> getList() {
        return list;
    }

    public void setList(List<UserAccessBean> list) {
        this.list = list;
    }


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * UserAccessBean is an inner, non-static class, so each entry belongs to an enclosing
     * UserAccessControlBean instance.
     */
    public class UserAccessBean {
        private String deviceName;
        /**
         * enableStatus is a primitive boolean, so it reads false until set, and its getter follows
         * the isX form.
         */
        private boolean enableStatus;
        private String id;

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public boolean isEnableStatus() {
            return enableStatus;
        }

        public void setEnableStatus(boolean enableStatus) {
            this.enableStatus = enableStatus;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

}
