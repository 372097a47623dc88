/*
 * An immutable pair holding a Profile and a position value.
 */
package app.sweep;

class ProfileSample {

    public final Profile profile;
    public final double position;

    ProfileSample(Profile profile, double position) {
        this.profile = profile;
        this.position = position;
    }
}
