package unnamed;

/**
 * Type of SpriteBank.getTarget; it has no members.
 */
public interface Target {
}
