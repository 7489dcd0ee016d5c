package tvs.com.bfc;

public class MainScreen {

    public static boolean click = false;
}
