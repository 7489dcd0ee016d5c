package tvs.com.bfc;

// The office's address, shown as ErrorMessage shows its message.
public class LocateUs extends ErrorMessage {

    {
        // Instance initializer runs before the inherited onCreate, so this string is what it
        // shows.
        message = R.string.address;
    }
}
