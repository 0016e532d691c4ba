// The shop pages' side of the app's bridge (window.WebViewJavascriptBridge, put in by the app once
// the page has loaded). An element with data-handler calls that app handler with its data-send
// when tapped, or at once when it also has data-load; the app's reply is shown under the page.
// The body's data-handlers names the calls the page takes from the app; each is shown too.
// An element with data-post posts the friends of the app's reply ({"friends":[ids]}) to that
// address and shows the server's answer (its datas.tip, or its message).
function bridge(fn) {
  if (window.WebViewJavascriptBridge) { fn(window.WebViewJavascriptBridge); }
  else { document.addEventListener('WebViewJavascriptBridgeReady', function () { fn(window.WebViewJavascriptBridge); }); }
}
function show(line) {
  var p = document.createElement('p');
  p.textContent = line;
  document.getElementById('out').appendChild(p);
}
function call(el) {
  bridge(function (b) {
    b.callHandler(el.getAttribute('data-handler'), el.getAttribute('data-send'), function (reply) {
      show(el.textContent + ': ' + reply);
      var friends = el.hasAttribute('data-post') && JSON.parse(reply).friends;
      if (friends && friends.length) { post(el, 'friends=' + friends.join(',')); }
    });
  });
}
function post(el, body) {
  var xhr = new XMLHttpRequest();
  xhr.open('POST', el.getAttribute('data-post'));
  xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
  xhr.onload = function () {
    var r = JSON.parse(xhr.responseText);
    show(el.textContent + ': ' + (r.code == 200 ? r.datas.tip : r.message));
  };
  xhr.send(body);
}
bridge(function (b) {
  (document.body.getAttribute('data-handlers') || '').split(' ').forEach(function (name) {
    if (name) { b.registerHandler(name, function (data) { show(name + ': ' + data); }); }
  });
  var all = document.querySelectorAll('[data-handler]');
  for (var i = 0; i < all.length; i++) {
    if (all[i].hasAttribute('data-load')) { call(all[i]); }
    else { all[i].onclick = function () { call(this); }; }
  }
});
