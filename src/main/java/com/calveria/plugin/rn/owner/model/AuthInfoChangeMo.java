package com.calveria.plugin.rn.owner.model;

import java.util.List;

/**
 * Result of adding or changing an authorization: how many people were submitted, how many
 * succeeded and failed, and who failed.
 */
public class AuthInfoChangeMo {

    private String authNum;
    private String authSuccessNum;
    private String authFailNum;
    private List<AuthFailList> authFailList;

    public String getAuthNum() {
        return authNum;
    }

    public String getAuthSuccessNum() {
        return authSuccessNum;
    }

    public String getAuthFailNum() {
        return authFailNum;
    }

    public List<AuthFailList> getAuthFailList() {
        return authFailList;
    }

    /**
     * One person whose authorization failed.
     */
    public static class AuthFailList {
        private String tenantName;
        private String tenantMobile;

        public String getTenantName() {
            return tenantName;
        }

        public String getTenantMobile() {
            return tenantMobile;
        }
    }
}
