// Stand-in for the Zendesk Support SDK (not served; an outside service): the SDK's providers.
package zendesk.support;

public interface ProviderStore {

    RequestProvider requestProvider();
}
