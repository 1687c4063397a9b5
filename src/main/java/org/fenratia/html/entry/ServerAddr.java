/*
 * Holds the local domain, proxy domain and company id that the bridge handler serialises with Gson
 * for the m_ServerAddrSetting reply, so these field names become the JSON keys.
 */
package org.fenratia.html.entry;

public class ServerAddr {

    private String localDomain;

    private String proxyDomain;

    private String companyID;

    /**
     * Sets all three fields in one call, as the bridge handler does before serialising.
     */
    public void setServerAddr(String localDomain, String proxyDomain, String companyID) {
        this.localDomain = localDomain;
        this.proxyDomain = proxyDomain;
        this.companyID = companyID;
    }

    public String getLocalDomain() {
        return localDomain;
    }

    public void setLocalDomain(String localDomain) {
        this.localDomain = localDomain;
    }

    public String getProxyDomain() {
        return proxyDomain;
    }

    public void setProxyDomain(String proxyDomain) {
        this.proxyDomain = proxyDomain;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }
}
