package app.overlay2;

/**
 * VerticalAlign lists the possible ways to align something vertically. 
 *
 */
public enum VerticalAlign {
    /**
     * TextRenderer treats any value other than Top or Center as Bottom.
     */
    Top,
    Center,
	Bottom
}
