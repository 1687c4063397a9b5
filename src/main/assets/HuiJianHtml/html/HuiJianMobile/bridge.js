/*
 * Page side of the app's JS bridge (see BridgeWebView): pages call the native handler
 * "callNativeHanler" with a JSON message {op, ...}; answers come back through bridgeCallback,
 * and the app pushes messages to the handler "callJsHandler" through bridgeHandler.
 */
var bridgePending = {};
var bridgeSeq = 0;

function parseJson(text) {
    try {
        return JSON.parse(text);
    } catch (e) {
        return text;
    }
}

/* Sends msg to the app; answer(reply) runs when the app answers. */
function callNative(msg, answer) {
    var id = '';
    if (answer) {
        id = 'page_' + (++bridgeSeq);
        bridgePending[id] = answer;
    }
    if (window.NativeBridge) {
        window.NativeBridge.send('callNativeHanler', JSON.stringify(msg), id);
    }
}

window.bridgeCallback = function (id, reply) {
    var answer = bridgePending[id];
    delete bridgePending[id];
    if (answer) {
        answer(parseJson(reply));
    }
};

/* Messages the app sends to the page go to onNative(msg), which each page defines. */
window.bridgeHandler = function (name, data, id) {
    if (name === 'callJsHandler' && window.onNative) {
        window.onNative(parseJson(data));
    }
    if (window.NativeBridge) {
        window.NativeBridge.send('', 'ok', id);
    }
};

function byId(id) {
    return document.getElementById(id);
}

function show(msg) {
    byId('out').textContent = (typeof msg === 'string' ? msg : JSON.stringify(msg, null, 1)) +
        '\n' + byId('out').textContent;
}
