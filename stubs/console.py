"""Plain stand-in for the server's web administration console, on port 7001, its deployments in memory."""
import re
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

apps = {'EngineeringManager': ['Active', 'EngineeringManager1', '']}
state = {'lock': False}
# A click on a link or button sends its request synchronously and swaps in the answer.
SCRIPT = ("<script>document.onclick=e=>{let t=e.target,x=new XMLHttpRequest;if(t.href)x.open('GET',t.href,0),"
          "x.send();else if(t.type=='submit')x.open('POST','/console/',0),x.send(new FormData(t.form,t));else return;"
          "document.documentElement.innerHTML=x.responseText;return false}</script>")


def page(title, body, *buttons):
    return (f'<title>{title}</title>{SCRIPT}<form method=post enctype=multipart/form-data>{body}'
            + ''.join(f'<button name={b}>{b}</button>' for b in buttons) + '</form>')


UPLOAD = 'AppApplicationInstallPortletuploadAppPath'
WIZARD = [page('Install', field, 'Next') for field in [f'<input type=file name={UPLOAD}>', '', '', ''.join(
    f'<input type=checkbox name=target value="com.bea.console.handles.JMXHandle%28%22com.bea%3AName%3D{s}%2CType%3D'
    f'Server%22%29">{s}' for s in ('AdminServer', 'EngineeringManager1'))]]
LOGIN = page('Log In', '<input id=j_username name=j_username><input id=j_password name=j_password type=password>'
             '<input type=submit class=formButton>')
PAGES = {'/console/login/LoginForm.jsp': LOGIN, '/console/yes': page('Confirm', '', 'Yes'), '/console/upload': WIZARD[0]}
ACTIONS = {'Stop': ('Prepared', 'Force Stop Now'), 'Start': ('Active', 'Servicing all requests'), 'Delete': (None, '')}


def summary():
    rows = ''.join(f'<tr><td><input type=checkbox name=sel value="{n}" title="Select {n}"><td>{n}<td>{s}<td>{t}'
                   f'<td>{len(data)}' for n, (s, t, data) in apps.items())
    save = 'Activate Changes' if state['lock'] else 'Lock &amp; Edit'
    return page('Summary of Deployments', f'<button name=save>{save}</button><table>{rows}</table>',
                'Install', 'Delete', 'Stop', 'Start')


def post(f):
    if 'j_username' in f:
        if (f['j_username'], f['j_password']) != (['deployuser'], ['<PASSWORD>']):
            return LOGIN
        return page('Home Page', '<a id=linkAppDeploymentsControlPage href=/console/>Deployments</a>')
    if 'save' in f:
        state['lock'] = not state['lock']
    for action, (new, link) in ACTIONS.items():
        if action in f and 'sel' in f and (new or state['lock']):
            state['pending'] = new, f['sel']
            return page('Confirm', f'<a href=/console/yes>{link}</a>') if link else PAGES['/console/yes']
    if 'Yes' in f and 'pending' in state:
        new, names = state.pop('pending')
        for n in names:
            if new:
                apps[n][0] = new
            else:
                del apps[n]
    if 'Install' in f and state['lock']:
        state['install'] = []
        return page('Install', '<a href=/console/upload>upload your file(s)</a>')
    if 'Next' in f and 'install' in state:
        state['install'].append(f)
        step = len(state['install'])
        return WIZARD[step] if step < 4 else page('Review', '', 'Finish')
    if 'Finish' in f and 'install' in state:
        fields = {name: value for step in state.pop('install') for name, value in step.items()}
        servers = re.findall(r'Name%3D(\w+)', ' '.join(fields.get('target', [])))
        apps[fields['filename'].removesuffix('.ear')] = ['Prepared', ', '.join(servers), fields[UPLOAD][0]]
    return summary()


class Console(BaseHTTPRequestHandler):
    def do_GET(self):
        self.reply(PAGES.get(re.sub('^http://[^/]*', '', self.path)) or summary())

    def do_POST(self):
        # Multipart form data, blank values kept, as Latin-1 so that a file keeps its size in bytes.
        body = self.rfile.read(int(self.headers['Content-Length'])).decode('latin-1')
        fields = {}
        for name, file, value in re.findall(f'name="(.*?)"(?:; filename="(.*?)")?.*?\r\n\r\n(.*?)\r\n--'
                                            + re.escape(self.headers.get_param('boundary', '')), body, re.S):
            fields.setdefault(name, []).append(value)
            if file:
                fields['filename'] = file
        self.reply(post(fields))

    def reply(self, text):
        self.send_response(200)
        self.send_header('Content-Type', 'text/html')
        self.end_headers()
        self.wfile.write(text.encode())


ThreadingHTTPServer(('127.0.0.1', 7001), Console).serve_forever()
