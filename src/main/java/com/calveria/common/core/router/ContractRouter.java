/*
 * Route path constants for the rental screens: list, check-in guide, checkout, contract detail and
 * browser, signing detail, and host.
 */
package com.calveria.common.core.router;

interface ContractRouter {

    String RENT_LIST = "/rent/list";
    String CHECKIN_GUIDE = "/rent/checkin_guide";
    String CHECK_OUT = "/rent/checkout";
    String RENT_CONTRACT_DETIAL = "/rent/contract/detail";
    String RENT_CONTRACY_BROWSWER = "/rent/contract/browser";
    String RENT_SIGN_DETAIL = "/rent/sign/detail";
    String RENT_HOST = "/rent/host";

}
