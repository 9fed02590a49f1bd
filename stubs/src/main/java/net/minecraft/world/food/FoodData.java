/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int level) { foodLevel = level; }
}
