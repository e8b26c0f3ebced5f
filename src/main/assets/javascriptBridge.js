/* Injected by GameFragment after each page load; its lines are joined without line breaks, so
   every statement ends with a semicolon and comments use this form only. */
/* Game to app: each message posted to this window goes to AndroidWebAppInterface.PostMessageListener
   as text, objects as JSON, for the game's provider to read (bets, spins, wins, loading). */
/* App to game: AndroidSendJSONEvent(object) posts the object to the game, in the iframe of
   gameIframeWrapper.html when there is one, else to this window. */
(function () {
    if (window.AndroidSendJSONEvent) {
        return;
    }
    window.AndroidSendJSONEvent = function (event) {
        var frame = document.getElementsByTagName('iframe')[0];
        (frame ? frame.contentWindow : window).postMessage(event, '*');
    };
    window.addEventListener('message', function (event) {
        var message = typeof event.data === 'string' ? event.data : JSON.stringify(event.data);
        AndroidWebAppInterface.PostMessageListener(message);
    }, false);
})();
