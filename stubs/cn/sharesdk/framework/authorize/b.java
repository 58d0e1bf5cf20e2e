// Stand-in for the host share framework's authorize web client (not served); only named in signatures.
package cn.sharesdk.framework.authorize;

public class b {
}
