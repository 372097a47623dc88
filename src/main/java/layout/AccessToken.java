package layout;

/**
 * Has no members; restricted constructors take it so that only null can be passed.
 */
final class AccessToken {

	private AccessToken() {
	}
}
