package host;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import standin.loginradius.LoginRadiusServer;
import standin.loginradius.LoginRadiusTunnel;

/**
 * The sign-in stand-ins as the app reaches them, for the start and the tests alike: the LoginRadius server
 * stand-in (which the SDK stand-in talks to) and the tunnel that the LoginRadius hosts are proxied to, whose
 * certificate this process then trusts, so the app's own HTTP client reaches the server too. close() stops both
 * and puts the previous proxies back.
 */
public final class SignInServers implements AutoCloseable {
  public final LoginRadiusServer server;
  private final LoginRadiusTunnel tunnel;
  private final ProxySelector previousProxies = ProxySelector.getDefault();

  /** Starts them; the server's access tokens live tokenLifetimeMillis. */
  public SignInServers(long tokenLifetimeMillis) throws Exception {
    server = LoginRadiusServer.start(tokenLifetimeMillis);
    try {
      tunnel = new LoginRadiusTunnel(URI.create(server.url()).getPort());
    } catch (Exception e) {
      server.close();
      throw e;
    }
    System.setProperty("javax.net.ssl.trustStore", LoginRadiusTunnel.trustStore().toString());
    System.setProperty("javax.net.ssl.trustStorePassword", LoginRadiusTunnel.PASSWORD);
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    ProxySelector.setDefault(new ProxySelector() {
      @Override
      public List<Proxy> select(URI uri) {
        return LoginRadiusTunnel.HOSTS.contains(uri.getHost())
            ? List.of(new Proxy(Proxy.Type.HTTP, tunnel.address())) : previousProxies.select(uri);
      }

      @Override
      public void connectFailed(URI uri, SocketAddress address, IOException e) {}
    });
  }

  @Override
  public void close() throws IOException {
    ProxySelector.setDefault(previousProxies);
    tunnel.close();
    server.close();
  }
}
