/*
 * Keeps an integer count, starting at 100, that can be set, raised by a bonus, or consumed one
 * unit at a time while positive.
 */
package unnamed;

public final class Counter {
  private int value;

  public Counter() {
    value = 100;
  }

  public final void setValue(int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }

  public final void addBonus(int bonus) {
    value += bonus;
  }

  public final boolean tryConsume() {
    if(value > 0) {
      value--;
      return true;
    }
    return false;
  }
}
