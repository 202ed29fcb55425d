// Stand-in for the gateway SDK's com.gateway.link.LinkModule (not served): the module a link
// reached, as read by the in-tree GatewayAPI.
package com.gateway.link;

public class LinkModule {
    private final String moduleIP;
    private final String mac;

    public LinkModule(String moduleIP, String mac) {
        this.moduleIP = moduleIP;
        this.mac = mac;
    }

    public String getModuleIP() {
        return moduleIP;
    }

    public String getMac() {
        return mac;
    }
}
