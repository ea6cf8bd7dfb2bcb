package cfca.seal.sadk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PDF seal engine that can't be had: the places found for a seal; it goes on the
 * first.
 */
public class LocationInfo {

    private final List<SignatureLandscape> locSignatureLandscapeInfoList = new ArrayList<SignatureLandscape>();

    public List<SignatureLandscape> getLocSignatureLandscapeInfoList() {
        return locSignatureLandscapeInfoList;
    }
}
