package sb.spoofbox.com.spoofbox.API.payloads;

// A purchase, as it is sent to the server to verify
public class VerifyTransactionPayload {

    private String dev;
    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private int purchaseState;
    private String developerPayload;
    private String purchaseToken;
    private String signature;
    private boolean isSandbox;

    public VerifyTransactionPayload(String dev, String orderId, String packageName, String productId, long purchaseTime,
                                    int purchaseState, String developerPayload, String purchaseToken, String signature,
                                    boolean isSandbox) {
        this.dev = dev;
        this.orderId = orderId;
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
        this.purchaseToken = purchaseToken;
        this.signature = signature;
        this.isSandbox = isSandbox;
    }

    public String getDev() {
        return dev;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public boolean getIsSandbox() {
        return isSandbox;
    }

}//End of class
