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

/*
 * Body of the invite pages (contacts, dial, location), which differ only in their title: the
 * invitation the app passes in the query (?confid&conPwd&inviteType&termId&termName), a field for
 * the invitees' user ids with an Invite button, a Close button and the app's messages. Invite posts
 * the platform's inviteOnline with the server values that getServerInfo gives.
 */
var query = {};
var server = {};

function invitePage() {
    document.body.innerHTML =
        '<style>' +
        'body { font-family: sans-serif; margin: 12px; color: #212121; }' +
        'td { padding: 4px 12px 4px 0; }' +
        'input { width: 100%; box-sizing: border-box; padding: 8px; margin-top: 12px; font-size: 15px; }' +
        'button { padding: 8px 12px; margin-top: 12px; font-size: 15px; }' +
        'pre { white-space: pre-wrap; background: #F5F5F5; padding: 8px; font-size: 12px; }' +
        '</style>' +
        '<h2>' + document.title + '</h2>' +
        '<table>' +
        '<tr><td>Meeting number</td><td id="confid"></td></tr>' +
        '<tr><td>Password</td><td id="conPwd"></td></tr>' +
        '<tr><td>From</td><td id="termName"></td></tr>' +
        '<tr><td>Terminal</td><td id="termId"></td></tr>' +
        '<tr><td>Invite type</td><td id="inviteType"></td></tr>' +
        '</table>' +
        '<input id="participants" placeholder="User ids, comma-separated">' +
        '<button onclick="invite()">Invite</button> ' +
        '<button onclick="callNative({op: \'m_onBack\', isBack: false})">Close</button>' +
        '<pre id="out"></pre>';
    location.search.substring(1).split('&').forEach(function (pair) {
        var i = pair.indexOf('=');
        var key = pair.substring(0, i);
        var cell = byId(key);
        query[key] = decodeURIComponent(pair.substring(i + 1));
        if (cell) {
            cell.textContent = query[key];
        }
    });
    window.onNative = show;
    callNative({op: 'getServerInfo'}, function (reply) { server = reply.data || {}; });
}

function invite() {
    var ids = byId('participants').value.trim();
    if (!ids) {
        show('Enter the user ids to invite.');
        return;
    }
    var form = {appId: server.appId, secretKey: server.secretKey, token: server.token,
        confId: query.confid, terId: query.termId, terName: query.termName, participants: ids};
    var xhr = new XMLHttpRequest();
    xhr.open('POST', server.domain + '/api/' + (server.netVersion || 'v2') + '/conference/inviteOnline');
    xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    xhr.onload = function () {
        var answer = parseJson(xhr.responseText);
        show(answer.isSuccess ? 'Invited: ' + ids : (answer.msg || xhr.responseText));
    };
    xhr.onerror = function () {
        show('The server could not be reached.');
    };
    xhr.send(Object.keys(form).map(function (key) {
        return encodeURIComponent(key) + '=' + encodeURIComponent(form[key] || '');
    }).join('&'));
}
