package unnamed;

/**
 * Type of SpriteBank's observers; it has no members.
 */
public interface Observer {
}
