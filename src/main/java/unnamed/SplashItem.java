package unnamed;

/**
 * Plain holder for one splash entry's image name, parameter, display time and type.
 */
public class SplashItem {
	String imgUrl;
	String param;
	int stayTime;
	SplashType type;
}
