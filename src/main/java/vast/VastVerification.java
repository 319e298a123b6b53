package vast;

import java.util.List;

/**
 * One verification of a VAST ad: the measurement vendor, its script and parameters, and the URLs
 * to report to when it cannot run (their [REASON] says why).
 */
public final class VastVerification {
    private final String vendor;
    private final String resourceUrl;
    private final String verificationParameters;
    private final List<String> errorUrls;

    public VastVerification(String vendor, String resourceUrl, String verificationParameters, List<String> errorUrls) {
        this.vendor = vendor;
        this.resourceUrl = resourceUrl;
        this.verificationParameters = verificationParameters;
        this.errorUrls = errorUrls;
    }

    public String getVendor() {
        return vendor;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getVerificationParameters() {
        return verificationParameters;
    }

    public List<String> getErrorUrls() {
        return errorUrls;
    }
}
