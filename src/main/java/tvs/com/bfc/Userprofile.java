package tvs.com.bfc;

// The portfolio screen: WebView shows its "loginScuccess" page.
public class Userprofile extends WebView {
}
