package unnamed;

/**
 * Type of SpriteBank's callback; it has no members.
 */
public abstract class Callback {
}
