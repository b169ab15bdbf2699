package org.bukkit;

// Stand-in for Bukkit's firework effect, its own builder.
public class FireworkEffect {
	public enum Type {
		BALL_LARGE
	}

	boolean flicker, trail;
	Type type;
	Color color, fade;

	public static FireworkEffect builder() {
		return new FireworkEffect();
	}

	public FireworkEffect flicker(boolean flicker) {
		this.flicker = flicker;
		return this;
	}

	public FireworkEffect trail(boolean trail) {
		this.trail = trail;
		return this;
	}

	public FireworkEffect withTrail() {
		return trail(true);
	}

	public FireworkEffect with(Type type) {
		this.type = type;
		return this;
	}

	/**
	 * Keeps only the last colour given, where Bukkit's builder gathers every colour added.
	 */
	public FireworkEffect withColor(Color color) {
		this.color = color;
		return this;
	}

	public FireworkEffect withFade(Color fade) {
		this.fade = fade;
		return this;
	}

	public FireworkEffect build() {
		return this;
	}

	public String toString() {
		return type + " " + color + " fading to " + fade + (trail ? " trail" : "") + (flicker ? " flicker" : "");
	}
}
