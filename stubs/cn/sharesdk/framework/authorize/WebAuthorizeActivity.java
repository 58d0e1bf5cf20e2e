// Stand-in for the host share framework's web authorize page (not served); only named in signatures.
package cn.sharesdk.framework.authorize;

public class WebAuthorizeActivity {
}
