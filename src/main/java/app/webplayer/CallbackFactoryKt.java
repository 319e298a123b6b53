/*
 * Builds a text request for a URL with response caching turned off, sending the response and any
 * RequestError to private handlers in this class.
 */
package app.webplayer;

import network.RequestError;

import requests.TextRequest;

public final class CallbackFactoryKt
{
  public static TextRequest create(String url)
  {
    TextRequest request = new TextRequest(0, url, (String response) ->
    {
      handleMessage(response);
    }, (RequestError error) ->
    {
      handleUpdate(error);
    });

    request.setCacheEnabled(false);
    return request;
  }

  private static void handleMessage(String response) { }

  private static void handleUpdate(RequestError error) { }
}
