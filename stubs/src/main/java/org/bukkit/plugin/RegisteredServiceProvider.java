package org.bukkit.plugin;

// Stand-in for Bukkit's registered service.
public class RegisteredServiceProvider<T> {
	final T provider;

	/**
	 * Only the provider is held; Bukkit's also keeps the service class, plugin and priority.
	 */
	public RegisteredServiceProvider(T provider) {
		this.provider = provider;
	}

	public T getProvider() {
		return provider;
	}
}
