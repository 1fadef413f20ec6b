package stubs.server;

/**
 * The endpoints of one part of the app. Each part writes one class of this kind and lists it in
 * {@link Parts}; its own data lives in the shared {@link Store} (see {@link Store#extension}).
 */
public interface EndpointGroup {
    void register(Routes routes, Store store);
}
