// The shop pages' side of the app's bridge (window.WebViewJavascriptBridge, put in by the app once
// the page has loaded). An element with data-handler calls that app handler with its data-send
// when tapped, or at once when it also has data-load; the app's reply is shown under the page.
// The body's data-handlers names the calls the page takes from the app; each is shown too.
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
    });
  });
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
